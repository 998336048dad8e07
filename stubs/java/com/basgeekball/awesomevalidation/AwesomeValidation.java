// Replacement for the AwesomeValidation library (com.basgeekball:awesome-validation), which the Maven registry does not serve.
// Only what the app calls: rules on a field (regex, Pattern, simple or custom check), validate() and clear().
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;
import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AwesomeValidation {

    //one rule on one field; exactly one of pattern, simple and custom is set
    private static class Rule {
        Activity activity;
        int viewId;
        int errMsgId;
        Pattern pattern;
        boolean wholeText;
        SimpleCustomValidation simple;
        CustomValidation custom;
        CustomValidationCallback callback;
        CustomErrorReset reset;

        Rule(Activity activity, int viewId, int errMsgId) {
            this.activity = activity;
            this.viewId = viewId;
            this.errMsgId = errMsgId;
        }

        //the view and the message are looked up now, not when the rule was added
        ValidationHolder holder() {
            return new ValidationHolder(activity.findViewById(viewId), activity.getString(errMsgId));
        }
    }

    private final List<Rule> rules = new ArrayList<>();

    /**
     * The style is ignored: every failing text field gets setError, unlike the library, whose
     * styles show errors in other ways too.
     */
    public AwesomeValidation(ValidationStyle style) {
    }

    //the text must match the regex from its start; it may go on after the match (the app's "at least 5 characters" rule relies on that)
    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        Rule rule = new Rule(activity, viewId, errMsgId);
        rule.pattern = Pattern.compile(regex);
        rules.add(rule);
    }

    //the whole text must match the pattern (used with Patterns.EMAIL_ADDRESS)
    public void addValidation(Activity activity, int viewId, Pattern pattern, int errMsgId) {
        Rule rule = new Rule(activity, viewId, errMsgId);
        rule.pattern = pattern;
        rule.wholeText = true;
        rules.add(rule);
    }

    public void addValidation(Activity activity, int viewId, SimpleCustomValidation simpleCustomValidation, int errMsgId) {
        Rule rule = new Rule(activity, viewId, errMsgId);
        rule.simple = simpleCustomValidation;
        rules.add(rule);
    }

    public void addValidation(Activity activity, int viewId, CustomValidation customValidation, CustomValidationCallback customValidationCallback, CustomErrorReset customErrorReset, int errMsgId) {
        Rule rule = new Rule(activity, viewId, errMsgId);
        rule.custom = customValidation;
        rule.callback = customValidationCallback;
        rule.reset = customErrorReset;
        rules.add(rule);
    }

    //checks every rule in the order added; a field shows the message of its first failing rule
    public boolean validate() {

        //start from no errors, so a field fixed since the last try loses its old error
        clear();

        boolean valid = true;
        Set<View> failedViews = new HashSet<>();
        for (Rule rule : rules) {
            ValidationHolder holder = rule.holder();
            View view = holder.getView();
            if (failedViews.contains(view)) {
                continue;
            }

            if (rule.custom != null) {
                if (!rule.custom.compare(holder)) {
                    valid = false;
                    failedViews.add(view);
                    rule.callback.execute(holder);
                }
                continue;
            }

            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            boolean passed;
            if (rule.simple != null) {
                passed = rule.simple.compare(text);
            } else {
                Matcher matcher = rule.pattern.matcher(text);
                passed = rule.wholeText ? matcher.matches() : matcher.lookingAt();
            }
            if (!passed) {
                valid = false;
                failedViews.add(view);
                textView.setError(holder.getErrMsg());
            }
        }
        return valid;
    }

    //removes the errors shown on the fields
    public void clear() {
        for (Rule rule : rules) {
            ValidationHolder holder = rule.holder();
            if (rule.custom != null) {
                rule.reset.reset(holder);
            } else {
                ((TextView) holder.getView()).setError(null);
            }
        }
    }
}
