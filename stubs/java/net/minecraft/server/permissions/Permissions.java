// Stand-in for Minecraft's Permissions: the permission constants the mod checks.
package net.minecraft.server.permissions;

public final class Permissions {
    public static final Permission COMMANDS_MODERATOR = new Permission("commands.moderator");

    private Permissions() {
    }
}
