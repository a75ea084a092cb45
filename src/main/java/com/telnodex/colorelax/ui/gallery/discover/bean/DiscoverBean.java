package com.telnodex.colorelax.ui.gallery.discover.bean;

import java.util.List;

/**
 * Published works from the game server; a work is a DataBeanX: {imgid, attach:{image:{thumb:[url]}}},
 * imgid naming the picture it was painted on.
 */
public class DiscoverBean {
    public static class DataBeanX {
        /**
         * A click passes this on, to paint the same picture.
         */
        private String imgid;
        private AttachBean attach;

        public String getImgid() {
            return imgid;
        }

        public AttachBean getAttach() {
            return attach;
        }

        public static class AttachBean {
            private ImageBean image;

            public ImageBean getImage() {
                return image;
            }

            public static class ImageBean {
                /**
                 * ExhibitionAdapter shows the first url, so the list must not be empty.
                 */
                private List<String> thumb;

                public List<String> getThumb() {
                    return thumb;
                }
            }
        }
    }
}
