// Replacement for the AwesomeValidation library (com.basgeekball:awesome-validation), which the Maven registry does not serve.
package com.basgeekball.awesomevalidation.utility.custom;

import com.basgeekball.awesomevalidation.ValidationHolder;

//called when a CustomValidation fails, to show its error
public interface CustomValidationCallback {
    void execute(ValidationHolder validationHolder);
}
