/*
 * Keeps three Boss objects evenly spaced on a circle of radius around a pivot, turning the circle
 * by one angle unit per update and passing each new position to setPosition. draw goes through the
 * orbits array, which update refills and sorts with MergeSort.sort, so the drawing order follows
 * that sort, and dead members are skipped. The ring itself has empty bounds and ignores damage,
 * and it removes itself from GameScreen.enemies at the current index once all three are dead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class OrbitRing extends Entity {

    // --- Өзгермелі мәндер ---
    private int firstX;
    private int secondX;
    private int thirdX;
    private int firstY;
    private int secondY;
    private int thirdY;
    private int pivotX;
    private int pivotY;
    private int radius;
    private int angle;

    private Boss orbitA;
    private Boss orbitB;
    private Boss orbitC;

    private Boss[] orbits;

    public OrbitRing(Boss a, Boss b, Boss c, int r, int cx, int cy) {
        this.angle = 0;

        this.orbits = new Boss[3];

        this.orbitA = a;
        this.orbitB = b;
        this.orbitC = c;
        this.radius = r;

        this.pivotX = cx;
        this.pivotY = cy;

        // Fills and sorts orbits before the first draw, which would otherwise read empty array
        // slots.
        this.update();
    }

    public final int[] getBounds() {
        return new int[]{0, 0, 0, 0};
    }

    public final void draw(final Graphics g) {
        if (!orbits[0].isDead()) {
            orbits[0].draw(g);
        }
        if (!orbits[1].isDead()) {
            orbits[1].draw(g);
        }
        if (!orbits[2].isDead()) {
            orbits[2].draw(g);
        }
    }

    public final void update() {
        // The >> 14 removes the fixed-point scale from FixedMath's result to give pixels; the
        // second and third members sit 120 and 240 angle units further on.
        firstX = pivotX + (radius * FixedMath.cos(angle) >> 14);
        firstY = pivotY + (radius * FixedMath.sin(angle) >> 14);
        orbitA.setPosition(firstX, firstY);

        secondX = pivotX + (radius * FixedMath.cos(angle + 120) >> 14);
        secondY = pivotY + (radius * FixedMath.sin(angle + 120) >> 14);
        orbitB.setPosition(secondX, secondY);

        thirdX = pivotX + (radius * FixedMath.cos(angle + 240) >> 14);
        thirdY = pivotY + (radius * FixedMath.sin(angle + 240) >> 14);
        orbitC.setPosition(thirdX, thirdY);

        ++angle;

        orbits[0] = orbitA;
        orbits[1] = orbitB;
        orbits[2] = orbitC;

        MergeSort.sort(orbits);

        if (orbitA.isDead() && orbitB.isDead() && orbitC.isDead()) {
            dead = true;
            GameScreen.enemies.removeElementAt(GameScreen.currentIndex);
        }
    }

    public final int getCenterX() {
        return pivotX;
    }

    public final int getCenterY() {
        return pivotY;
    }

    public final void damage(final int amount) {
    }
}
