/*
 * Contract for one settings page: content draws it with the given changed flags, and getSection
 * names its tab.
 */
package unnamed;

/**
 * One page of the settings screen: its tab and its composable content.
 */
public interface SettingsPage {
   void content(int changed, Composer composer);

   SettingsTab getSection();
}
