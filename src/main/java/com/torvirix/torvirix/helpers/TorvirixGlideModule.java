package com.torvirix.torvirix.helpers;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

//makes Glide's annotation processor generate GlideApp in this package
@GlideModule
public final class TorvirixGlideModule extends AppGlideModule {
}
