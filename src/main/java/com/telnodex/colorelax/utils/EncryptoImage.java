/*
 * Encrypts and decrypts image files or byte arrays with DES in CBC mode, deriving both the key and
 * the IV from a SHA-1 digest of cryptoKey encoded as UTF-16LE. Encrypted output is that encoded
 * key text followed by the ciphertext. decryptoImage and decode strip that many leading bytes
 * before decrypting, so their input must come from encryptoImage with the same cryptoKey.
 * toByteArray and toLoaclFile handle the file reading and writing around the cipher step.
 */
package com.telnodex.colorelax.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 加解密byte数组和完整名称路径(含文件名及后辍)的图像文件至系统文件类
*/

public class EncryptoImage {

	/**
	 * Key text from which the DES key, the IV and the prefix of every encrypted file are all
	 * derived; changing it leaves earlier encrypted files undecryptable.
	 */
	private	static	final	String	cryptoKey	="";
	
	/**
	 * Times a single file decryption and prints the elapsed milliseconds.
	 */
	public	static	void	main(String[] args) throws Exception{
	
		long	start	=	System.currentTimeMillis();
		decryptoImage("H:/API/testimg/jen-birdsThumb0.png", "H:/API/testimg/jde-birdsThumb0.png");
		long	end	=	System.currentTimeMillis();
		System.out.println(""+(end-start));

	}
	
	/**
	 * 加密二进制文件，并生成文件
	 * @param	inputFilePath	待加密文件
	 *
	 * @param	destFilePath	目的文件
	 */
	public	static	void	encryptoImage(String inputFilePath, String	destFilePath) throws Exception{

		// The whole file is held in memory, and so is the ciphertext built from it.
		byte[] bytes = toByteArray(inputFilePath);


		byte[]	aa	=	cryptoKey.getBytes("UTF-16LE");

		MessageDigest alga    = MessageDigest.getInstance("SHA-1");

		alga.update(aa);

		// SHA-1 yields 20 bytes: bytes 0–7 become the DES key and bytes 8–15 the IV, while bytes
		// 16–19 go unused.
		byte[]	digesta	=	alga.digest();

		byte[] b1	=	new byte[8];
		System.arraycopy(digesta, 0, b1, 0, 8);


		DESKeySpec dks = new DESKeySpec(b1);

		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(dks);
		
		
		// Bouncy Castle is registered here only when the provider lookup returns null, before the
		// cipher is requested.
		if (Security.getProvider(cryptoKey) == null) {
		    Security.addProvider(new BouncyCastleProvider());
		}
		// DES works in 8-byte blocks, so PKCS7 padding adds 1 to 8 bytes. A 100-byte image
		// encrypts to 104 bytes, and a 96-byte one also to 104, because a full padding block is
		// added when the length is already a multiple of 8.
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
		
		byte[] b2	=	new byte[8];//8位IV向量
		System.arraycopy(digesta, 8, b2, 0, 8);

		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(b2));
		
		byte[] eamltes	=	cipher.doFinal(bytes);

		// The encoded key bytes go ahead of the ciphertext, and decryptoImage and decode skip
		// exactly that many bytes to find where the ciphertext starts.
		aa	=	cryptoKey.getBytes("UTF-16LE");

		byte[] valuecode = new byte[aa.length + eamltes.length];
		
		System.arraycopy(aa, 0, valuecode, 0, aa.length);
		System.arraycopy(eamltes, 0, valuecode, aa.length, eamltes.length);


		
		toLoaclFile(valuecode, destFilePath);
	}

	/**
	 * 解密二进制文件，并生成文件
	 * @param	inputFilePath	待解密文件
	 *
	 * @param	destFilePath	目的文件
	 */
	public	static	void	decryptoImage(String inputFilePath, String	destFilePath) throws Exception{

		byte[] bytes = toByteArray(inputFilePath);

		byte[]	aa	=	cryptoKey.getBytes("UTF-16LE");

		// Input shorter than the prefix gives a negative array size and throws; the prefix bytes
		// are skipped without being compared.
		byte[] bytesOrigin = new byte[bytes.length - aa.length];
		
		System.arraycopy(bytes, aa.length, bytesOrigin, 0, bytesOrigin.length);

		aa	=	cryptoKey.getBytes("UTF-16LE");


		MessageDigest alga    = MessageDigest.getInstance("SHA-1");

		alga.update(aa);

		byte[]	digesta	=	alga.digest();

		byte[] b1	=	new byte[8];
		System.arraycopy(digesta, 0, b1, 0, 8);

		DESKeySpec dks = new DESKeySpec(b1);

		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(dks);
		
		
		if (Security.getProvider(cryptoKey) == null) {
		    Security.addProvider(new BouncyCastleProvider());
		}
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
		
		byte[] b2	=	new byte[8];//8位IV向量
		System.arraycopy(digesta, 8, b2, 0, 8);

		// doFinal throws if the remaining length is not a multiple of 8 or the padding does not
		// verify, which a different cryptoKey usually causes.
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(b2));


		toLoaclFile(cipher.doFinal(bytesOrigin), destFilePath);

	}

    /**
     * Performs the same decryption as decryptoImage on bytes already in memory, returning the
     * plain bytes instead of writing a file.
     */
    public static byte[] decode(byte[] bytes) throws Exception {
        byte[] aa = cryptoKey.getBytes("UTF-16LE");

        byte[] bytesOrigin = new byte[bytes.length - aa.length];

        System.arraycopy(bytes, aa.length, bytesOrigin, 0, bytesOrigin.length);

        aa = cryptoKey.getBytes("UTF-16LE");


        MessageDigest alga = MessageDigest.getInstance("SHA-1");

        alga.update(aa);

        byte[] digesta = alga.digest();

        byte[] b1 = new byte[8];
        System.arraycopy(digesta, 0, b1, 0, 8);

        DESKeySpec dks = new DESKeySpec(b1);

        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(dks);


        if (Security.getProvider(cryptoKey) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");

        byte[] b2 = new byte[8];//8位IV向量
        System.arraycopy(digesta, 8, b2, 0, 8);

        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(b2));


        return cipher.doFinal(bytesOrigin);

    }
	/**
	 * 创建目录
	 * @param destDirName 目标目录名
	 * @return 目录创建成功返回true，否则返回false
	 */
	public static boolean createDir(String destDirName) {
        File dir = new File(destDirName);
        // An existing directory is reported as failure, so false alone does not tell whether the
        // directory is there afterwards.
        if (dir.exists()) {
            System.out.println("" + destDirName + "失败，目标目录已经存在");
            return false;
        }
        // dir was built before this step, so the added separator only changes the printed name.
        if (!destDirName.endsWith(File.separator)) {
            destDirName = destDirName + File.separator;
        }
        //创建目录
        if (dir.mkdirs()) {
            System.out.println("" + destDirName + "");
            return true;
        } else {
            System.out.println("" + destDirName + "");
            return false;
        }
    }

	/**
	 * 将指定路径对应文档内容转换成byte[]
	 *
	 * @param filename 指定文档/文件
	 * @return byte[] 转换后的byte[]
	 */
	public static byte[] toByteArray(String filename) throws IOException {

		File f = new File(filename);
		if (!f.exists()) {
			throw new FileNotFoundException(filename);
		}

		// The file length seeds the buffer's capacity, and reading goes in 1024-byte chunks until
		// read returns -1.
		ByteArrayOutputStream bos = new ByteArrayOutputStream((int) f.length());
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(f));
			
			int buf_size = 1024;
			byte[] buffer = new byte[buf_size];
			int len = 0;
			while (-1 != (len = in.read(buffer, 0, buf_size))) {
				bos.write(buffer, 0, len);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			// I/O errors are printed and rethrown; the finally block closes the input stream
			// whether or not reading succeeded.
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			bos.close();
		}
	}

	/**
	 * 将byte数组写入指定路径的文件
	 * @param inputbytes 待写入数据
	 * @param destFilePath 目的文件
	 */
	public static void toLoaclFile(byte[] inputbytes, String destFilePath) throws IOException {

		FileOutputStream	fos	=	null;
		try {
			File targetFile = new File(destFilePath);
			// FileOutputStream creates the file or truncates an existing one, but it does not
			// create missing parent directories.
			fos = new FileOutputStream(targetFile);
			fos.write(inputbytes);
		}catch (Exception e){
			// Errors are printed and rethrown unchanged, and the stream is closed in finally only
			// if opening it succeeded.
			e.printStackTrace();
			throw e;
		}
		finally {
			if (null != fos){
				fos.close();
			}
		}
	}
}
