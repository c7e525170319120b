package com.welnozo.smarthome;

class ImageViewPlugin$PluginView$3 implements Runnable {

    ImageViewPlugin$PluginView$3(ImageViewPlugin$PluginView plugin_view, int id, String url, String auth, ImageViewPlugin$PluginView self) {
        view = plugin_view;
        this.id = id;
        this.url = url;
        this.auth = auth;
        this.self = self;
    }

    @Override
    public void run() {
        view.mImageConnection = new ImageConnection((wrapper)view.getContext(), id, url, auth, self);
    }

    final ImageViewPlugin$PluginView view;
    final int id;
    final String url;
    final String auth;
    final ImageViewPlugin$PluginView self;
}
