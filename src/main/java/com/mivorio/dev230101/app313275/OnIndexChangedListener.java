package com.mivorio.dev230101.app313275;

/**
 * Told the position of the photo that was chosen.
 */
public interface OnIndexChangedListener {
	void onIndexChanged(int position);
}
