package meltevio.app.myphotokeyboard.splashexit.gcm;

/**
 * One app of a push message. A list of them is kept as JSON under "GCMList" while low-priority
 * messages wait their turn; militime is the wait in milliseconds before the next one shows.
 */
public class GCMModel {
    private String message;
    private String banner;
    private String icon;
    private String playlink;
    private String appname;
    private String militime;
    private int priority;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPlaylink() {
        return playlink;
    }

    public void setPlaylink(String playlink) {
        this.playlink = playlink;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getMilitime() {
        return militime;
    }

    public void setMilitime(String militime) {
        this.militime = militime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
