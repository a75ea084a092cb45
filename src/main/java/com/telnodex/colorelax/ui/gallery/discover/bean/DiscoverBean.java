package com.telnodex.colorelax.ui.gallery.discover.bean;

import java.util.List;

/**
 * Published works from the game server; a work is a DataBeanX: {attach:{image:{thumb:[url]}}}.
 */
public class DiscoverBean {
    public static class DataBeanX {
        private AttachBean attach;

        public AttachBean getAttach() {
            return attach;
        }

        public static class AttachBean {
            private ImageBean image;

            public ImageBean getImage() {
                return image;
            }

            public static class ImageBean {
                private List<String> thumb;

                public List<String> getThumb() {
                    return thumb;
                }
            }
        }
    }
}
