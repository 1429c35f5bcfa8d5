/*
 * Backs up the app database and preferences file to external storage, and wraps DBFlow reads and
 * writes for the user, Firebase token, companies with their subscriptions, POS, products, clients
 * and equivalents. The save methods turn each *Model object into a new entity and save it one row
 * at a time. The clear methods delete whole tables, except for clients, where only one provider
 * kind is deleted. The user and the Firebase token are each read with querySingle, and clearing
 * the user also resets the token's updated flag.
 */
package com.zalreza.livedata.helper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalreza.livedata.R;
import com.zalreza.livedata.data.Client;
import com.zalreza.livedata.data.Client_Table;
import com.zalreza.livedata.data.Company;
import com.zalreza.livedata.data.Company_Table;
import com.zalreza.livedata.data.Equivalent;
import com.zalreza.livedata.data.FirebaseToken;
import com.zalreza.livedata.data.Pos;
import com.zalreza.livedata.data.Product;
import com.zalreza.livedata.data.Product_Table;
import com.zalreza.livedata.data.Subscription;
import com.zalreza.livedata.data.Subscription_Table;
import com.zalreza.livedata.data.User;
import com.zalreza.livedata.model.ClientModel;
import com.zalreza.livedata.model.CompanyModel;
import com.zalreza.livedata.model.EquivalentsModel;
import com.zalreza.livedata.model.PosModel;
import com.zalreza.livedata.model.ProductModel;
import com.zalreza.livedata.model.SubscriptionModel;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.util.List;

public class StorageHelper {

    /**
     * Log tag used by the Firebase token methods below.
     */
    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Shows toasts, so it must run on a thread with a Looper, normally the main thread. Returns
     * true whenever the backup folder is writable, even if neither source file existed. Any
     * exception shows its message in a toast and returns false.
     */
    public static boolean SaveDataBase(Context context) {

        // A failed folder check only shows a warning. The canWrite test below decides whether any
        // copying happens.
        if (!MediaHelper.createBackUpFolder(context))
            Toast.makeText(context, context.getString(R.string.backup_create_error), Toast.LENGTH_LONG).show();

        try {
            if (Environment.getExternalStoragePublicDirectory("Zalreza/livedata/Backup").canWrite()) {
                //BDD source database
                String currentDBPath = context.getApplicationInfo().dataDir + "/databases/livedataDB.db";
                //Destination path
                String backupDBPath = Environment.getExternalStoragePublicDirectory("Zalreza/livedata/Backup").getPath().concat("/database.db");
                File currentDB = new File(currentDBPath);
                File backupDB = new File(backupDBPath);
                // Each copy runs only when its source file exists, and it overwrites the previous
                // backup file.
                if (currentDB.exists()) {
                    // try-with-resources closes both channels, and with them their streams, even
                    // when the transfer throws.
                    try (FileChannel src = new FileInputStream(currentDB).getChannel();
                         FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                    Toast.makeText(context, context.getString(R.string.backup_success_database), Toast.LENGTH_LONG).show();
                }

                //prefs source file
                String currentPrefsPath = context.getApplicationInfo().dataDir + "/shared_prefs/" + "livedataPrefs.xml";
                //Destination path
                String backupPrefsPath = Environment.getExternalStoragePublicDirectory("Zalreza/livedata/Backup").getPath().concat("/params.xml");
                // The source is the livedataPrefs file that PrefsHelper writes, saved here as
                // params.xml next to database.db.
                File currentPrefs = new File(currentPrefsPath);
                File backupPrefs = new File(backupPrefsPath);
                if (currentPrefs.exists()) {
                    try (FileChannel src = new FileInputStream(currentPrefs).getChannel();
                         FileChannel dst = new FileOutputStream(backupPrefs).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                    Toast.makeText(context, context.getString(R.string.backup_success_parms), Toast.LENGTH_LONG).show();
                }

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    // User
    //---------------------------
    public static User getUser() {
        // Returns the first user row, or null when no user is stored.
        return SQLite.select().from(User.class).querySingle();
    }

    public static void createUser(String email, String token, Subscription subscription) {
        // Clearing first keeps at most one user row, and it also resets the Firebase token's
        // updated flag.
        clearUserData();
        User user = new User();
        user.username = email;
        user.token = token;
        // The subscription must have a company, otherwise this line throws NullPointerException.
        user.customerCode = subscription.getCompany().getCode();
        user.subscriptionGuid = subscription.getGuid();
        user.save();
    }

    public static User updateUserSubscription(@Nullable String token, Subscription subscription) {
        // A user must already exist. getUser returns null otherwise, and the assignments below
        // throw.
        User user = getUser();
        // A null token keeps the token already stored.
        if (token != null)
            user.token = token;
        user.customerCode = subscription.getCompany().getCode();
        user.subscriptionGuid = subscription.getGuid();
        user.save();
        return user;
    }

    public static void clearUserData() {
        // Runs before the delete and creates the token row if none exists yet, leaving updated set
        // to false.
        updateFirebaseTokenState(false);
        Delete.table(User.class);

    }

    // Firebase token
    //---------------------------
    public static FirebaseToken createFirebaseToken() {
        // Starts both tokens empty and marks the row as not updated.
        FirebaseToken firebaseToken = new FirebaseToken();
        firebaseToken.oldToken = "";
        firebaseToken.newToken = "";
        firebaseToken.setUpdated(false);
        firebaseToken.save();
        Log.d(TAG, "New Token - create");
        return firebaseToken;
    }

    public static FirebaseToken getFirebaseToken() {
        // Creates the token row the first time it is needed, so this method never returns null.
        FirebaseToken firebaseToken = SQLite.select().from(FirebaseToken.class).querySingle();
        if (firebaseToken == null) {
            firebaseToken = createFirebaseToken();
        }
        return firebaseToken;
    }

    public static void updateFirebaseToken(@NonNull String newToken) {
        FirebaseToken firebaseToken = getFirebaseToken();
        // Moves the current token into oldToken. After updates with A and then B, oldToken is A
        // and newToken is B. The flag is reset so that the new token counts as not yet updated.
        firebaseToken.oldToken = firebaseToken.newToken;
        firebaseToken.newToken = newToken;
        firebaseToken.setUpdated(false);
        firebaseToken.save();
        Log.d(TAG, "New Token - update token");
    }

    public static void updateFirebaseTokenState(boolean updated) {
        FirebaseToken firebaseToken = getFirebaseToken();
        firebaseToken.setUpdated(updated);
        firebaseToken.save();
        Log.d(TAG, "New Token - update state");
    }

    // Company
    //---------------------------
    public static void saveCompanies(List<CompanyModel> companies) {
        // Null or empty lists do nothing. Each model becomes one new company row.
        if (companies != null && companies.size() > 0) {
            Company company;
            for (CompanyModel companyModel : companies) {
                company = new Company();
                company.setName(companyModel.getCompanyName());
                company.setCode(companyModel.getCode());
                // The company is saved before its subscriptions, so each Subscription points to a
                // stored company row.
                company.save();
                saveSubscriptions(companyModel.getSubscriptions(), company);
            }
        }
    }

    /**
     * Returns every stored company, in no specified order.
     */
    public static List<Company> getCompanies() {
        return SQLite.select().from(Company.class).queryList();
    }

    public static String getCompanyLabelByCode(String code) {
        Company company = SQLite.select().from(Company.class).where(Company_Table.code.eq(code)).querySingle();
        // The code must match a stored company. querySingle returns null otherwise, and getName
        // then throws.
        return company.getName();
    }

    /**
     * Deletes only companies; their Subscription rows stay in place.
     */
    public static void clearCompanies() {
        Delete.table(Company.class);
    }

    // Company subscriptions
    //---------------------------
    static void saveSubscriptions(List<SubscriptionModel> subscriptions, Company company) {
        // Called from saveCompanies with a parent company that has already been saved.
        if (subscriptions != null && subscriptions.size() > 0) {
            Subscription subscription;
            for (SubscriptionModel subscriptionModel : subscriptions) {
                subscription = new Subscription();
                subscription.setCompany(company);
                subscription.setGuid(subscriptionModel.getGuid());
                subscription.setLabel(subscriptionModel.getLabel());
                subscription.setEndDate(subscriptionModel.getEndDate());
                subscription.setUseBatch(subscriptionModel.isUseBatch());
                subscription.save();
            }
        }
    }

    public static List<Subscription> getSubscriptions(Company company) {
        // Matches on the company's id, so the company passed in must come from the database.
        return SQLite.select().from(Subscription.class).where(Subscription_Table.company_id.eq(company.getId())).queryList();
    }

    public static String getSubscriptionLabelByGuid(String guid) {
        Subscription subscription = SQLite.select().from(Subscription.class).where(Subscription_Table.guid.eq(guid)).querySingle();
        // The guid must match a stored subscription, otherwise the getLabel call throws.
        return subscription.getLabel();
    }

    // Pos box
    //---------------------------
    public static void savePos(List<PosModel> pos) {
        // Null or empty lists do nothing. Each box copies its name, code and last update into a
        // new row.
        if (pos != null && pos.size() > 0) {
            Pos oneBox;
            for (PosModel box : pos) {
                oneBox = new Pos();
                oneBox.setName(box.getName());
                oneBox.setCode(box.getCode());
                oneBox.setLastUpdate(box.getLastUpdate());
                oneBox.save();
            }
        }
    }

    public static List<Pos> getPos() {
        return SQLite.select().from(Pos.class).queryList();
    }

    public static void clearPos() {
        Delete.table(Pos.class);
    }

    // Product
    //---------------------------
    public static void saveProducts(List<ProductModel> products) {
        // Copies only the id as sid, plus code, label and reference. A null reference is stored as
        // an empty string so the column never holds null from this path.
        if (products != null && products.size() > 0) {
            Product oneProduct;
            for (ProductModel product : products) {
                oneProduct = new Product();
                oneProduct.setSid(product.getId());
                oneProduct.setCode(product.getCode());
                oneProduct.setLabel(product.getLabel());
                oneProduct.setReference(product.getReference() == null ? "" : product.getReference());
                oneProduct.save();
            }
        }
    }

    public static List<Product> getProducts(boolean getNonZero) {
        // Non-zero is expressed as greater than zero OR less than zero. Rows with a null quantity
        // match neither and are left out under SQL comparison rules.
        if (getNonZero)
            return SQLite.select().from(Product.class).where(Product_Table.quantity.greaterThan(BigDecimal.ZERO)).or(
                    Product_Table.quantity.lessThan(BigDecimal.ZERO)).queryList();
        else
            return SQLite.select().from(Product.class).queryList();
    }

    public static void clearProducts() {
        Delete.table(Product.class);
    }

    // Clients
    //---------------------------
    public static void saveClients(List<ClientModel> clients, Boolean isProvider) {
        if (clients != null && clients.size() > 0) {
            Client oneClient;
            for (ClientModel client : clients) {
                oneClient = new Client();
                // isProvider tags every row in this batch, so clients and providers share one
                // table.
                oneClient.setSid(client.getId());
                oneClient.setCode(client.getCode());
                oneClient.setLabel(client.getLabel());
                oneClient.setReference(client.getReference());
                oneClient.setBalance(client.getBalance());
                oneClient.setProvider(isProvider);
                oneClient.save();
            }
        }
    }

    public static List<Client> getClients(boolean getNonZero) {
        // Applies the same non-zero filter to balance as getProducts does to quantity. The
        // provider flag is not filtered here, so both kinds are returned.
        if (getNonZero)
            return SQLite.select().from(Client.class).where(Client_Table.balance.greaterThan(BigDecimal.ZERO)).or(
                    Client_Table.balance.lessThan(BigDecimal.ZERO)).queryList();
        else
            return SQLite.select().from(Client.class).queryList();
    }

    public static void clearClients(Boolean isProvider) {
        // Deletes only the rows with the given provider flag and leaves the other kind.
        Delete.table(Client.class, Client_Table.isProvider.eq(isProvider));
    }

    // Equivalents
    //---------------------------
    public static void saveEquivalents(List<EquivalentsModel> equivalents) {
        // Null or empty lists do nothing. Each entry becomes one new saved row.
        if (equivalents != null && equivalents.size() > 0) {
            Equivalent oneEquivalent;
            for (EquivalentsModel equivalent : equivalents) {
                oneEquivalent = new Equivalent();
                oneEquivalent.setOid(equivalent.getOid());
                oneEquivalent.setName(equivalent.getName());
                oneEquivalent.setCode(equivalent.getCode());
                oneEquivalent.setReference(equivalent.getReference());
                oneEquivalent.save();
            }
        }
    }

    public static List<Equivalent> getEquivalents() {
        return SQLite.select().from(Equivalent.class).queryList();
    }

    public static void clearEquivalents() {
        Delete.table(Equivalent.class);
    }
}
