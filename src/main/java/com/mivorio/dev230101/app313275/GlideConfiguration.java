/*
 * Implements interface a by assigning DecodeFormat.PREFER_ARGB_8888 to field g of the builder it
 * is given.
 */
package com.mivorio.dev230101.app313275;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a {
	
	@Override
	public final void a(f_2 builder) {
		builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
	}

}
