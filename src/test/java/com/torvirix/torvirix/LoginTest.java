/*
 * Checks the login screen against the service. A correct login stores the member's token and flags
 * and opens Home with the drawer open. A wrong password shows the server's message and stores
 * nothing, and an empty field is refused before any screen starts. logInWith launches the screen,
 * fills both fields and taps the button.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;

import com.torvirix.torvirix.activities.ForgotPasswordActivity;
import com.torvirix.torvirix.activities.HomeActivity;
import com.torvirix.torvirix.activities.LoginActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

    /**
     * Returns the activity so callers can inspect its started intent or field errors.
     */
    private LoginActivity logInWith(String username, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.login_username_edit_text, username);
        type(login, R.id.login_password_edit_text, password);
        click(login, R.id.login_button);
        return login;
    }

    @Test
    public void storesTheMemberAndOpensHomeWithTheMenu() throws Exception {
        String token = register("natasha");
        LoginActivity login = logInWith("natasha", "secret1");
        // The login reply is handled asynchronously, so the test waits until the token is stored.
        idleUntil(() -> preferences().getString("Token", null) != null);

        assertEquals(token, preferences().getString("Token", null));
        assertEquals("natasha@mail.com", preferences().getString("Email", null));
        // The defaults are the opposite of the expected values, so a missing key fails the
        // assertion.
        assertEquals(false, preferences().getBoolean("Premium", true));
        assertEquals(false, preferences().getBoolean("Verified", true));
        Intent intent = nextStarted(login);
        HomeActivity home = launch(HomeActivity.class, intent);
        // Home opened by the intent from login starts with its drawer open.
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void showsTheServersMessageForAWrongPassword() throws Exception {
        register("natasha");
        logInWith("natasha", "wrong");
        idleUntil(() -> alertMessage() != null);

        assertEquals("The username or password is incorrect.", alertMessage());
        // A failed login leaves the Username preference unset.
        assertNull(preferences().getString("Username", null));
    }

    @Test
    public void refusesAnEmptyFieldAndLinksToForgotPassword() throws Exception {
        LoginActivity login = logInWith("natasha", "");

        // The empty password gets an error and no screen starts.
        assertNotNull(((EditText) login.findViewById(R.id.login_password_edit_text)).getError());
        assertNull(nextStarted(login));
        click(login, R.id.login_forgot_password_text_view);
        assertEquals(ForgotPasswordActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}
