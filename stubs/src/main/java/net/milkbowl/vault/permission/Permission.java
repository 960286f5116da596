// Stand-in for Vault's Permission service (Vault is not served here): the plug-in only names the type.
package net.milkbowl.vault.permission;

public abstract class Permission {
}
