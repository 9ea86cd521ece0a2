package com.iflytek.ui.viewentity.adapter;

/**
 * Short name of {@link SystemMessageClickListener}.
 */
public interface z extends SystemMessageClickListener {
}
