// Stand-in for the math helper the copied drawer arrow drawable uses: a linear interpolation step.
package drawer;

final class MathHelper {
    private MathHelper() {
    }

    /** (a - b) * c + d */
    static float multiplyDifferenceAdd(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }
}
