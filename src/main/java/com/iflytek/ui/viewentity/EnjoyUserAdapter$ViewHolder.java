/*
 * Caches the avatar, name, enjoy count and enjoy icon views of one list row.
 */
package com.iflytek.ui.viewentity;

import android.widget.ImageView;
import android.widget.TextView;

final class EnjoyUserAdapter$ViewHolder {
  ImageView mEnjoyImage;
  TextView mEnjoyCount;

    TextView mUserName;

    ImageView mUserImage;
}
