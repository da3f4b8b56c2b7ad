package pool;

import androidx.annotation.NonNull;

/**
 * A guard for tracking the state of an object to ensure that it can only be released once while not
 * in use, where it is explicitly re-acquired prior to being released again.
 * <ul>
 * <li>When not in use, the guard's state must be set to released using {@link #setReleased(boolean)}.
 * <li>When the guard is acquired to be used for some object then its state must be set to
 * not-released using {@link #setReleased(boolean)} and {@link #throwIfReleased()} may be called
 * to ensure that it is not re-released.
 * <li>After the object is in use, before it is released, the previously acquired guard must be
 * released by setting its state back to released using {@link #setReleased(boolean)} and
 * {@link #throwIfReleased()} may be called to ensure that it is not re-released.
 * </ul>
 *
 */
public abstract class ReleaseGuard {

    /**
     * Being a constant false, DEBUG makes create() always return a FlagGuard.
     */
    public static final boolean DEBUG = false;

    /**
     * Creates a guard for tracking the state of a pooled object in order to ensure that it is not released
     * twice while it is not in use.
     *
     * @see #setReleased(boolean)
     */
    @NonNull
    public static ReleaseGuard create() {
        return DEBUG ? new DebugGuard() : new FlagGuard();
    }

    /**
     * Sets the released state of this guard.
     *
     * @param released True if the enclosing object is released (not in use).
     * @see #create()
     */
    public abstract void setReleased(boolean released);

    /**
     * Throws an exception if {@link #setReleased(boolean) setReleased(true)} was previously called.
     *
     * @see #create()
     */
    public abstract void throwIfReleased();

    public ReleaseGuard() {
    }

    public static class FlagGuard extends ReleaseGuard {
        /**
         * volatile so a release on one thread is visible to throwIfReleased on another.
         */
        public volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void throwIfReleased() {
            // Only the flag is kept, so the message cannot say where the earlier release happened.
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }

    public static class DebugGuard extends ReleaseGuard {
        /**
         * Holds an exception created at release time; null means in use. Its stack shows where the
         * earlier release happened.
         */
        public volatile RuntimeException releasedStack;

        @Override
        public void setReleased(boolean released) {
            if (released) {
                // Creating the exception records the current stack; it is never thrown, only
                // attached as the cause in throwIfReleased.
                releasedStack = new RuntimeException("Released");
            } else {
                releasedStack = null;
            }
        }

        @Override
        public void throwIfReleased() {
            if (releasedStack != null) {
                throw new IllegalStateException("Already released", releasedStack);
            }
        }
    }
}
