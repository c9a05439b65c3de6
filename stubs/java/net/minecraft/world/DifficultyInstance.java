// Stand-in for Minecraft's DifficultyInstance: the local difficulty handed to a spawn.
package net.minecraft.world;

public record DifficultyInstance(float effectiveDifficulty) {
}
