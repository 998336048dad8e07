/*
 * Tests the registration form. A valid form creates the member on the server, stores them as
 * logged in and opens home with its menu. A malformed email is flagged on its field, and nothing
 * is stored locally or created on the server.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.torvirix.torvirix.activities.HomeActivity;
import com.torvirix.torvirix.activities.RegisterActivity;

import org.junit.Test;

public class RegisterTest extends AppTest {

    private RegisterActivity fillForm(String email) throws Exception {
        RegisterActivity register = launch(RegisterActivity.class);
        // Waits until the sexuality spinner holds more than one entry before filling the form, so
        // that select can find "Straight".
        idleUntil(() -> ((Spinner) register.findViewById(R.id.register_sexuality_spinner)).getCount() > 1);
        type(register, R.id.register_username_edit_text, "natasha");
        type(register, R.id.register_password_edit_text, "secret1");
        type(register, R.id.register_email_edit_text, email);
        type(register, R.id.register_date_of_birth_picker, "03/05/1990");
        select(register, R.id.register_gender_spinner, "Female");
        select(register, R.id.register_country_spinner, "Russia");
        select(register, R.id.register_sexuality_spinner, "Straight");
        type(register, R.id.register_about_you_edit_text, "I like long walks.");
        return register;
    }

    @Test
    public void createsTheMemberAndStoresThemLoggedIn() throws Exception {
        RegisterActivity register = fillForm("natasha@mail.com");
        click(register, R.id.register_button);
        // Waits on the Token preference, which signals that registration completed.
        idleUntil(() -> preferences().getString("Token", null) != null);

        assertEquals("natasha", preferences().getString("Username", null));
        assertEquals("natasha@mail.com", preferences().getString("Email", null));
        // The default of true makes this check fail if Premium was never written, so it must be
        // stored explicitly as false.
        assertFalse(preferences().getBoolean("Premium", true));
        Intent home = nextStarted(register);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is asked to open its menu through the string extra "True".
        assertEquals("True", home.getStringExtra("OpenMenu"));
        // the server holds the member as entered
        assertEquals("Russia", service().GetUserProfile("kissarussian", "natasha").execute().body().getCountryName());
    }

    @Test
    public void refusesAMalformedFieldAndSendsNothing() throws Exception {
        RegisterActivity register = fillForm("not-an-email");
        click(register, R.id.register_button);

        assertNotNull(((EditText) register.findViewById(R.id.register_email_edit_text)).getError());
        assertNull(preferences().getString("Username", null));
        // A 404 for the username shows that no member was created, so the form sent nothing.
        assertEquals(404, service().GetUserProfile("kissarussian", "natasha").execute().code());
    }
}
