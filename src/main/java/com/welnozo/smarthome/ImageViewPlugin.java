package com.welnozo.smarthome;

import android.content.Context;

import com.dranorix.plugin.ViewPlugin;
import com.dranorix.plugin.ViewPluginCallback;
import com.dranorix.plugin.ViewPluginFactory;

import org.json.JSONObject;

public class ImageViewPlugin implements ViewPluginFactory {
    private static final String LOG_TAG = unmask("");

    @Override
    public ViewPlugin create(Context context, int id, ViewPluginCallback cb, ViewPlugin plugin, JSONObject plugin_params) {
        ImageViewPlugin$PluginView view;
        if (plugin instanceof ImageViewPlugin$PluginView) {
            view = (ImageViewPlugin$PluginView) plugin;
            if (wrapper.branchFlag == 0) {
                view.setParams(cb, plugin_params);
                return view;
            }
        }
        view = new ImageViewPlugin$PluginView(this, context);
        view.setParams(cb, plugin_params);
        return view;
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String unmask(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }
}
