/*
 * Adds to fx3 and qs0 a single setter for a resource descriptor string.
 */
package unnamed;

public interface ResourceDescriptorHolder extends fx3, qs0 {

    void setResourceDescriptor(final String resourceDescriptor);

}
