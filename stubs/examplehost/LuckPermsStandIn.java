package examplehost;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.function.Function;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedPermissionData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.util.Tristate;

/**
 * Stand-in for the LuckPerms plugin: implements the served LuckPerms API for the members the
 * mod calls, and answers every user's group membership from the host's --group setting.
 */
final class LuckPermsStandIn {
    private LuckPermsStandIn() {
    }

    /** Registers with LuckPermsProvider the way the plugin does, through its internal hook. */
    static void register(Set<String> groups) throws ReflectiveOperationException {
        CachedPermissionData permissions = answer(CachedPermissionData.class, "checkPermission",
                args -> groups.contains(((String) args[0]).replaceFirst("^group\\.", "")) ? Tristate.TRUE : Tristate.UNDEFINED);
        CachedDataManager cachedData = answer(CachedDataManager.class, "getPermissionData", args -> permissions);
        User user = answer(User.class, "getCachedData", args -> cachedData);
        UserManager users = answer(UserManager.class, "getUser", args -> user);
        LuckPerms api = answer(LuckPerms.class, "getUserManager", args -> users);

        Method hook = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        hook.setAccessible(true);
        hook.invoke(null, api);
    }

    /** An implementation of the interface that answers one member and refuses the others. */
    private static <T> T answer(Class<T> type, String member, Function<Object[], Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            if (!method.getName().equals(member)) {
                throw new UnsupportedOperationException(type.getSimpleName() + "." + method.getName());
            }
            return answer.apply(args);
        }));
    }
}
