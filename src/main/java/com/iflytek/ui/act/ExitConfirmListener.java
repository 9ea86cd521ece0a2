package com.iflytek.ui.act;

/**
 * The other name of ConfirmExitListener (the low-API editor's).
 */
class ExitConfirmListener extends ConfirmExitListener {

    ExitConfirmListener(TTSContextEditActivityForLowApi activity) {
        super(activity);
    }
}
