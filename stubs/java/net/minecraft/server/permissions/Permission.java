// Stand-in for Minecraft's Permission: a named right that a permission set holds or not.
package net.minecraft.server.permissions;

public record Permission(String name) {
}
