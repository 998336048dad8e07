// Replacement for the AwesomeValidation library (com.basgeekball:awesome-validation), which the Maven registry does not serve.
package com.basgeekball.awesomevalidation.utility.custom;

import com.basgeekball.awesomevalidation.ValidationHolder;

//called by clear(), to remove what the CustomValidationCallback showed
public interface CustomErrorReset {
    void reset(ValidationHolder validationHolder);
}
