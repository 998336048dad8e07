/*
 * Drives the account screens against the test server: forgotten password, contact us and e-mail
 * verification. Each test reaches a screen as a member would, or launches it directly, fills its
 * fields and presses its button. It then checks the alert text, what the form keeps or clears, and
 * what the server recorded. Members are registered and logged in through the server first when a
 * screen needs them.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.torvirix.torvirix.activities.ContactUsActivity;
import com.torvirix.torvirix.activities.ForgotPasswordActivity;
import com.torvirix.torvirix.activities.LoginActivity;
import com.torvirix.torvirix.activities.ProfileActivity;
import com.torvirix.torvirix.activities.VerifyEmailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTest {

    /**
     * Reaches the reset screen through the login screen's link, asserts the started intent targets
     * it, then launches that same intent so any extras the link adds arrive.
     */
    private static ForgotPasswordActivity openForgotPassword() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_forgot_password_text_view);
        Intent intent = nextStarted(login);
        assertEquals(ForgotPasswordActivity.class.getName(), intent.getComponent().getClassName());
        return launch(ForgotPasswordActivity.class, intent);
    }

    @Test
    public void forgotPasswordSendsTheResetToAMembersAddress() throws Exception {
        register("natasha");
        ForgotPasswordActivity forgot = openForgotPassword();

        type(forgot, R.id.forgot_password_email_edit_text, "natasha@mail.com");
        click(forgot, R.id.forgot_password_button);
        assertEquals(forgot.getString(R.string.forgot_password_button_message_success_text), idleUntilAlert());
        assertEquals("", text(forgot, R.id.forgot_password_email_edit_text));
        // The server logs each reset it sends; entry 0 is the only one, sent to the registered
        // member's address.
        assertEquals("natasha@mail.com", server.passwordResetsSentTo().get(0));
    }

    @Test
    public void forgotPasswordShowsTheServersMessageForAnUnknownAddressAndRefusesAMalformedOne() throws Exception {
        ForgotPasswordActivity forgot = openForgotPassword();

        // An address without a dot after the @ is refused on the device: the field gets an error
        // and no alert shows.
        type(forgot, R.id.forgot_password_email_edit_text, "natasha@mail");
        click(forgot, R.id.forgot_password_button);
        assertNotNull(((EditText) forgot.findViewById(R.id.forgot_password_email_edit_text)).getError());
        assertNull(alertMessage());

        // A well-formed address that no member owns reaches the server, and the alert shows the
        // server's own wording rather than an app string.
        type(forgot, R.id.forgot_password_email_edit_text, "nobody@mail.com");
        click(forgot, R.id.forgot_password_button);
        assertEquals("We could not find a member with that email address.", idleUntilAlert());
        assertTrue(server.passwordResetsSentTo().isEmpty());
    }

    @Test
    public void contactUsSendsTheEnquiryWithTheMembersNameAndAddress() throws Exception {
        register("natasha");
        logIn("natasha");
        ContactUsActivity contact = launch(ContactUsActivity.class);
        // Both fields come prefilled with the logged-in member's name and address as logIn stored
        // them.
        assertEquals("natasha", text(contact, R.id.contact_us_name_edit_text));
        assertEquals("natasha@mail.com", text(contact, R.id.contact_us_email_edit_text));

        type(contact, R.id.contact_us_enquiry_edit_text, "How do I change my photo?");
        click(contact, R.id.contact_us_enquiry_button);
        assertEquals(contact.getString(R.string.contact_us_enquiry_button_message_success_text), idleUntilAlert());
        // On success only the enquiry field is cleared; the name stays.
        assertEquals("", text(contact, R.id.contact_us_enquiry_edit_text));
        assertEquals("natasha", text(contact, R.id.contact_us_name_edit_text));
        // The server stores each enquiry as name, email and text, in that order.
        assertArrayEquals(new String[] {"natasha", "natasha@mail.com", "How do I change my photo?"}, server.enquiries().get(0));
    }

    @Test
    public void contactUsRefusesAnEmptyEnquiry() throws Exception {
        // No member is logged in here, so name and address are typed by hand; spaces alone count
        // as an empty enquiry.
        ContactUsActivity contact = launch(ContactUsActivity.class);
        type(contact, R.id.contact_us_name_edit_text, "Olga");
        type(contact, R.id.contact_us_email_edit_text, "olga@mail.com");
        type(contact, R.id.contact_us_enquiry_edit_text, "   ");

        click(contact, R.id.contact_us_enquiry_button);

        assertNotNull(((EditText) contact.findViewById(R.id.contact_us_enquiry_edit_text)).getError());
        assertNull(alertMessage());
        assertTrue(server.enquiries().isEmpty());
    }

    /** An unverified member opens a profile, follows its verify text and sends the e-mail. */
    private static VerifyEmailActivity openVerifyEmail() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("User", "{\"Username\":\"ivan\"}");
        ProfileActivity profile = launch(ProfileActivity.class, open);
        idleUntilLoaded(profile);
        // Checking visibility first makes a hidden verify link fail here with a clear assertion
        // instead of at the click.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_verify_email_textview).getVisibility());
        click(profile, R.id.profile_verify_email_textview);
        Intent intent = nextStarted(profile);
        assertEquals(VerifyEmailActivity.class.getName(), intent.getComponent().getClassName());
        return launch(VerifyEmailActivity.class, intent);
    }

    @Test
    public void verifyEmailSendsTheVerificationToTheMembersAddress() throws Exception {
        register("natasha");
        register("ivan", "Male", "Russia", "01 January 1988");
        logIn("natasha");
        VerifyEmailActivity verify = openVerifyEmail();
        // The address is the logged-in member's, natasha's, not ivan's, whose profile led here.
        assertEquals("natasha@mail.com", text(verify, R.id.verify_email_email_edit_text));

        click(verify, R.id.verify_email_button);
        assertEquals(verify.getString(R.string.verify_email_button_message_success_text), idleUntilAlert());
        assertEquals("natasha@mail.com", server.verificationEmailsSentTo().get(0));
    }

    @Test
    public void verifyEmailShowsTheFailureWhenTheServerRefuses() throws Exception {
        register("natasha");
        register("ivan", "Male", "Russia", "01 January 1988");
        logIn("natasha");
        VerifyEmailActivity verify = openVerifyEmail();
        // meanwhile the member is gone from the server (deleted from another device): it refuses the call
        service().DeleteProfile("kissarussian", "Basic natasha:" + preferences().getString("Token", null), "natasha").execute();

        // The button now reaches a server that no longer knows natasha, so the app shows its
        // failure string and the server logs no e-mail.
        click(verify, R.id.verify_email_button);
        assertEquals(verify.getString(R.string.verify_email_button_message_failure_text), idleUntilAlert());
        assertTrue(server.verificationEmailsSentTo().isEmpty());
    }
}
