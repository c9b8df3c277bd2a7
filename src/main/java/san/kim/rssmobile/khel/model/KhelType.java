package san.kim.rssmobile.khel.model;

/**
 * One khel type; its alias names the node of its khel list.
 */
public class KhelType {
    private String name;
    private String alias;

    public KhelType() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
