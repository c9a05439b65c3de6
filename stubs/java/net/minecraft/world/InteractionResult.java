// Stand-in for Minecraft's InteractionResult: how a use went.
package net.minecraft.world;

public class InteractionResult {
    public static final Success SUCCESS = new Success("SUCCESS");
    public static final Success SUCCESS_SERVER = new Success("SUCCESS_SERVER");
    public static final Success CONSUME = new Success("CONSUME");
    public static final InteractionResult PASS = new InteractionResult("PASS");
    private final String name;

    InteractionResult(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Success extends InteractionResult {
        Success(String name) {
            super(name);
        }

        /** The same result without the item being shown as used; the stand-in shows no item use. */
        public Success withoutItem() {
            return this;
        }
    }
}
