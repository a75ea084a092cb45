#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs, makes R with Debian's aapt and writes
# Robolectric's test config.
# Argument: framework-res.apk.
set -euo pipefail
cd "$(dirname "$0")/.."
fw=$1
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/native $t/aar-x $t/classes $t/generated-sources/r $t/test-classes/com/android/tools

res=(); pkgs=(); assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$a" .aar)
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# a stand-in in stubs/ replaces the library's class of the same name
(cd stubs && find . -name '*.java') | while read -r s; do rm -f "$t/classes/${s%.java}.class"; done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" -I "$fw" -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.telnodex.colorelax
END
