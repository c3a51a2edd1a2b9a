/*
 * Holds the counters for one turret: health capped at maxHealth, charge counting up to maxCharge,
 * a level and a stock both kept between 0 and 9, a state that climbs to 4, and a throttle read
 * from GameScreen.tick. Callers drive every change, and canFire also consults
 * GameScreen.infiniteAmmo.
 */
package unnamed;

public final class Turret {

    // --- Өзгермелі мәндер ---
    private short maxCharge;
    private short charge;
    private byte maxHealth;
    private byte health;
    private byte x;
    private int lastTick;
    private byte state;
    private byte type;
    private boolean dead;
    private byte level;
    private byte stock;

    /**
     * The defaults are overwritten right after: level and stock start at 3, and x and maxHealth
     * are cast to byte, so values outside -128 to 127 wrap, for example 200 becomes -56.
     */
    public Turret(int x, int maxHealth, byte type) {
        this.maxCharge = 900;
        this.charge = 0;
        this.maxHealth = 100;
        this.health = this.maxHealth;
        this.lastTick = 0;
        this.state = 0;
        this.type = 0;
        this.dead = false;
        this.level = 0;
        this.stock = 0;

        this.x = (byte) x;
        this.maxHealth = (byte) maxHealth;
        this.health = this.maxHealth;
        this.level = 3;
        this.stock = 3;
        this.type = type;
    }

    public final byte getLevel() {
        return this.level;
    }

    public final void setStock(int stock) {
        // Out-of-range values are ignored rather than clamped, so the stock keeps its previous
        // value.
        if (stock >= 0 && stock <= 9) {
            this.stock = (byte) stock;
        }
    }

    public final byte getStock() {
        return this.stock;
    }

    public final boolean hasStock() {
        return this.stock > 0;
    }

    public final void reset() {
        this.health = this.maxHealth;
        this.level = 3;
        this.charge = 0;
        this.stock = 3;
        this.dead = false;
    }

    public final int getHealth() {
        return this.health;
    }

    /**
     * Values above maxHealth are capped to it; anything else is stored as given, cast to byte.
     */
    public final void setHealth(int h) {
        if (h <= this.maxHealth) {
            this.health = (byte) h;
        } else {
            if (h > this.maxHealth) {
                this.health = this.maxHealth;
            }
        }
    }

    public final int getX() {
        return this.x;
    }

    public final int getMaxHealth() {
        return this.maxHealth;
    }

    /**
     * Health of exactly 0 still counts as alive; only a negative value sets dead.
     */
    public final void applyDamage(int d) {
        this.health -= d;
        if (this.health < 0) {
            this.dead = true;
        }
    }

    public final boolean isDead() {
        return this.dead;
    }

    public final void resetTick() {
        this.lastTick = 0;
    }

    public final int getMaxCharge() {
        return this.maxCharge;
    }

    public final int getCharge() {
        return this.charge;
    }

    /**
     * Adds one unit per call and stops at maxCharge, which is 900.
     */
    public final void chargeUp() {
        if (this.charge < this.maxCharge) {
            ++this.charge;
        }
    }

    public final void resetCharge() {
        if (0 <= this.maxCharge) {
            this.charge = 0;
        } else {
            this.charge = this.maxCharge;
        }
    }

    /**
     * Level is clamped to 0 to 9 in both directions.
     */
    public final void raiseLevel() {
        this.level = (byte) Math.min(this.level + 1, 9);
    }

    public final void lowerLevel() {
        this.level = (byte) Math.max(this.level - 1, 0);
    }

    public final boolean canFire() {
        // With infiniteAmmo set, firing is allowed even at level 0.
        if (GameScreen.infiniteAmmo) {
            return true;
        }
        return this.level > 0;
    }

    public final byte getState() {
        return this.state;
    }

    /**
     * Jumps straight to 4, the ceiling advanceState stops at.
     */
    public final void setTerminal() {
        this.state = 4;
    }

    public final void advanceState() {
        if (this.state < 4) {
            ++this.state;
        }
    }

    public final boolean tryTick() {
        // True at most once per 3 ticks of GameScreen.tick; subtracting before comparing keeps
        // the test correct when the counter wraps.
        if (GameScreen.tick - lastTick - 3 > 0) {
            lastTick = GameScreen.tick;
            return true;
        }
        return false;
    }

    public final byte getType() {
        return this.type;
    }
}
