/*
 * Holds a service's packages answer. Only the status, the name and the two package lists can be
 * read back here, and the other fields have setters only.
 */
package c.mpayments.android.listener.model;

import java.util.List;

/**
 * A service's packages answer: its status, names, and the mobile (primary) and wallet (secondary) packages,
 * each sorted by price.
 */
public class ServicePackagesResponse {
    private String status;
    private String name;
    private String item;
    private String merchant;
    private String support;
    private String uuid;
    private String apiKey;
    /**
     * The setters store the given list itself, so later changes the caller makes to that list show
     * here too.
     */
    private List<ProductPackage> packages;
    private List<ProductPackage> walletPackages;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setItem(String item) { this.item = item; }
    public void setMerchant(String merchant) { this.merchant = merchant; }
    public void setSupport(String support) { this.support = support; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public void setApiKey(String apiKey) { this.apiKey = apiKey; }

    /**
     * Null until setPackages is called; callers that iterate need a list to have been set.
     */
    public List<ProductPackage> getPackages() { return packages; }
    public void setPackages(List<ProductPackage> packages) { this.packages = packages; }
    /**
     * Null until setWalletPackages is called, as for the mobile packages.
     */
    public List<ProductPackage> getWalletPackages() { return walletPackages; }
    public void setWalletPackages(List<ProductPackage> walletPackages) { this.walletPackages = walletPackages; }
}
