// Replacement for the AwesomeValidation library (com.basgeekball:awesome-validation), which the Maven registry does not serve.
package com.basgeekball.awesomevalidation.utility.custom;

import com.basgeekball.awesomevalidation.ValidationHolder;

//a rule on the whole field (e.g. a Spinner): true when it is valid
public interface CustomValidation {
    boolean compare(ValidationHolder validationHolder);
}
