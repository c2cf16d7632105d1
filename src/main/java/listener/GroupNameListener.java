package listener;

/**
 * Changes of the group names that the group setting page shows.
 */
public interface GroupNameListener {
    void onGroupAdded(String groupName);

    void onGroupRemoved(String groupName);

    /**
     * A rename arrives as one call, not as a remove and an add.
     */
    void onGroupRenamed(String oldName, String newName);
}
