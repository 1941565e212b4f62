/*
 * Draws status text onto the JVM's splash screen and closes it through java.awt.SplashScreen,
 * turning each way the screen can be missing or closed into a ConnectionException. writeMessage
 * and hide get the screen through getSplashScreen, which throws when none is shown, while
 * isVisible reports false instead. Both mutators are synchronized on the class, so a message is
 * never drawn while hide runs.
 */
package com.install4j.api.launcher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Access to the splash screen that the launcher shows while the application starts.
 */
public class SplashScreen {

    /**
     * Pixel gap left of the text and below the text strip at the bottom of the splash image.
     */
    private static final int MARGIN = 8;

    private SplashScreen() {
    }

    /**
     * Shows a status message at the bottom of the splash screen.
     *
     * @throws ConnectionException if no splash screen is shown
     */
    public static synchronized void writeMessage(String message) throws ConnectionException {
        java.awt.SplashScreen splashScreen = getSplashScreen();
        Graphics2D graphics;
        try {
            // createGraphics throws IllegalStateException once the splash screen has been closed.
            graphics = splashScreen.createGraphics();
        } catch (IllegalStateException e) {
            throw new ConnectionException("The splash screen has been closed");
        }
        try {
            Dimension size = splashScreen.getSize();
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            graphics.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
            FontMetrics metrics = graphics.getFontMetrics();
            int lineHeight = metrics.getHeight();
            // The strip starts one line height plus MARGIN above the bottom: with a 300-pixel
            // screen and a 14-pixel line, top is 300 - 8 - 14 = 278, so rows 278 to 299 are
            // cleared.
            int top = size.height - MARGIN - lineHeight;
            // The Clear composite erases the previous message in the strip; setPaintMode restores
            // normal drawing for the new text.
            graphics.setComposite(java.awt.AlphaComposite.Clear);
            graphics.fillRect(0, top, size.width, lineHeight + MARGIN);
            graphics.setPaintMode();
            graphics.setColor(Color.BLACK);
            // A baseline at top plus ascent keeps the glyphs inside the cleared strip; a null
            // message only clears the old one.
            graphics.drawString(message == null ? "" : message, MARGIN, top + metrics.getAscent());
            // Nothing drawn becomes visible until update is called.
            splashScreen.update();
        } catch (IllegalStateException e) {
            throw new ConnectionException("The splash screen has been closed");
        } finally {
            graphics.dispose();
        }
    }

    /**
     * Hides the splash screen.
     *
     * @throws ConnectionException if no splash screen is shown
     */
    public static synchronized void hide() throws ConnectionException {
        try {
            getSplashScreen().close();
        } catch (IllegalStateException e) {
            throw new ConnectionException("The splash screen has been closed");
        }
    }

    public static boolean isVisible() {
        try {
            java.awt.SplashScreen splashScreen = java.awt.SplashScreen.getSplashScreen();
            return splashScreen != null && splashScreen.isVisible();
        } catch (UnsupportedOperationException e) {
            return false;
        }
    }

    private static java.awt.SplashScreen getSplashScreen() throws ConnectionException {
        java.awt.SplashScreen splashScreen;
        try {
            // Throws UnsupportedOperationException without splash support and returns null when no
            // splash screen is shown.
            splashScreen = java.awt.SplashScreen.getSplashScreen();
        } catch (UnsupportedOperationException e) {
            throw new ConnectionException("No splash screen is available");
        }
        if (splashScreen == null) {
            throw new ConnectionException("No splash screen is shown");
        }
        return splashScreen;
    }

    /**
     * Thrown when there is no splash screen to talk to.
     */
    public static class ConnectionException extends Exception {

        public ConnectionException(String message) {
            super(message);
        }
    }
}
