package app.promo.apps;

/**
 * One cross-promoted app: its name, store package and icon address.
 */
public class AppInfo {
    public String name;
    public String packageName;
    public String iconUrl;
}
