// Stand-in for Minecraft's GoalSelector: runs goals by priority, each holding its control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        // Kept sorted by priority; Minecraft keeps insertion order and relies on flag replacement.
        goals.add(new WrappedGoal(priority, goal));
        // Stable sort: equal priorities keep the order they were added in.
        goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }

    public void tick() {
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running && !wrapped.getGoal().canContinueToUse()) {
                stop(wrapped);
            }
        }
        for (WrappedGoal wrapped : goals) {
            // Flags are checked before canUse, since some goals count down cooldowns inside canUse.
            if (wrapped.running || !flagsFreeFor(wrapped) || !wrapped.getGoal().canUse()) {
                continue;
            }
            for (Goal.Flag flag : wrapped.getGoal().getFlags()) {
                WrappedGoal holder = lockedFlags.put(flag, wrapped);
                if (holder != null) {
                    stop(holder);
                }
            }
            wrapped.running = true;
            wrapped.getGoal().start();
        }
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running) {
                wrapped.getGoal().tick();
            }
        }
    }

    // Only an interruptable holder gives a flag away, and only to a more urgent (lower number) goal.
    private boolean flagsFreeFor(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.getGoal().getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && (!holder.getGoal().isInterruptable()
                    || holder.getPriority() <= wrapped.getPriority())) {
                return false;
            }
        }
        return true;
    }

    private void stop(WrappedGoal wrapped) {
        if (wrapped.running) {
            wrapped.running = false;
            wrapped.getGoal().stop();
        }
        lockedFlags.values().removeIf(holder -> holder == wrapped);
    }
}
