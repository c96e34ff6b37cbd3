// Stand-in for youth5201314's Banner 1.4 (com.youth.banner:banner), which no reachable Maven
// registry serves: makes the view of one page and shows one item of setImages in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
