// Replacement for the AwesomeValidation library (com.basgeekball:awesome-validation), which the Maven registry does not serve.
package com.basgeekball.awesomevalidation;

import android.view.View;

//the field being checked and the message to show when it fails; handed to the custom rules
public class ValidationHolder {

    private final View view;
    private final String errMsg;

    ValidationHolder(View view, String errMsg) {
        this.view = view;
        this.errMsg = errMsg;
    }

    public View getView() {
        return view;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
