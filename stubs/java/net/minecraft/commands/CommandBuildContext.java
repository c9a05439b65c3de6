// Stand-in for Minecraft's CommandBuildContext: registry access for argument types, which the stand-in has none of.
package net.minecraft.commands;

public final class CommandBuildContext {
}
