package cn.sharesdk.framework;

/**
 * Stand-in for a sharing platform (WeChat and the like): it has a name and nothing behind it.
 */
public class Platform {
    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
