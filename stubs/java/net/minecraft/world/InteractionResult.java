// Stand-in for Minecraft's InteractionResult: how a use went.
package net.minecraft.world;

public class InteractionResult {
    public static final Success SUCCESS = new Success("SUCCESS", true);
    public static final Success SUCCESS_SERVER = new Success("SUCCESS_SERVER", true);
    public static final Success CONSUME = new Success("CONSUME", true);
    public static final InteractionResult PASS = new InteractionResult("PASS");
    public static final InteractionResult FAIL = new InteractionResult("FAIL");
    private final String name;

    InteractionResult(String name) {
        this.name = name;
    }

    public boolean consumesAction() {
        return this instanceof Success;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Success extends InteractionResult {
        private final boolean swingsItem;

        Success(String name, boolean swingsItem) {
            super(name);
            this.swingsItem = swingsItem;
        }

        /** The same result without the item being shown as used. */
        public Success withoutItem() {
            return new Success(toString(), false);
        }

        public boolean swingsItem() {
            return swingsItem;
        }
    }
}
