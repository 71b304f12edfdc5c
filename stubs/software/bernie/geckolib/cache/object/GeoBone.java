// Stand-in for GeckoLib's GeoBone (GeckoLib is not to be had here).
package software.bernie.geckolib.cache.object;

/**
 * Keeps only a name, a hidden flag and a rotation, whereas GeckoLib's bone also keeps position,
 * scale, pivot and children.
 */
public class GeoBone {
    private final String name;
    private boolean hidden;
    private float rotX, rotY, rotZ;

    public GeoBone(String name) { this.name = name; }

    public String getName() { return name; }

    public boolean isHidden() { return hidden; }

    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public float getRotX() { return rotX; }

    public void setRotX(float rotX) { this.rotX = rotX; }

    public float getRotY() { return rotY; }

    public void setRotY(float rotY) { this.rotY = rotY; }

    public float getRotZ() { return rotZ; }

    public void setRotZ(float rotZ) { this.rotZ = rotZ; }
}
