/*
 * Declares getter and setter pairs for a user status record: an email string and three flags for
 * tutorial and download-link sends.
 */
package io.realm;

public interface RealmUserStatusRealmProxyInterface {
    public String realmGet$email();
    public void realmSet$email(String value);
    /**
     * The flags use the boxed Boolean type, so they can hold null as well as true or false.
     */
    public Boolean realmGet$finishedTutorial();
    public void realmSet$finishedTutorial(Boolean value);
    public Boolean realmGet$sentDownloadLinkFromHomeScreen();
    public void realmSet$sentDownloadLinkFromHomeScreen(Boolean value);
    public Boolean realmGet$sentDownloadLinkFromAccountScreen();
    public void realmSet$sentDownloadLinkFromAccountScreen(Boolean value);
}
