/*
 * The three tabs that a SettingsPage reports through getSection.
 */
package unnamed;

/**
 * The tabs of the settings screen.
 */
public enum SettingsTab {
   Account,
   Library,
   Legal
}
