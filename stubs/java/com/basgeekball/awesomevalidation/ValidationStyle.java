// Replacement for the AwesomeValidation library (com.basgeekball:awesome-validation), which the Maven registry does not serve.
package com.basgeekball.awesomevalidation;

//how the errors are shown; the app only uses BASIC (setError on the field)
public enum ValidationStyle {
    BASIC
}
