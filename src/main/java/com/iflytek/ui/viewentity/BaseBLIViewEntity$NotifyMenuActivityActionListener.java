package com.iflytek.ui.viewentity;

/**
 * What the activity hosting an entity hands it to hear about the entity's menu actions; the
 * entity only keeps it (setNotifyMenuListener).
 */
public interface BaseBLIViewEntity$NotifyMenuActivityActionListener {
}
