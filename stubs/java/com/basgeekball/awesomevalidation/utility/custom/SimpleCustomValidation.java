// Replacement for the AwesomeValidation library (com.basgeekball:awesome-validation), which the Maven registry does not serve.
package com.basgeekball.awesomevalidation.utility.custom;

//a rule on the field's text: true when the text is valid
public interface SimpleCustomValidation {
    boolean compare(String input);
}
