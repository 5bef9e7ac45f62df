// Stands in for the shop's back end behind https://api.shop.example: the customers, the catalogue (categories, product
// lines, product groups), the discounts, the settings and legal pages, and the orders placed through surrogate-checkout.
// Everything is read from the JSON files in the data folder; the answers are built from them per request.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ShopStore {

    /** A request the shop refuses, with the HTTP status to answer. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final String IMAGE_BASE = "https://api.shop.example/images/";
    private static final String DEFAULT_IMAGE_COLOUR = "#607D8B";

    private final JsonArray customers;
    private final JsonObject catalog;
    private final JsonArray products;
    private final JsonArray discounts;
    private final JsonObject settings;
    private final JsonObject legal;
    private final int pageSize;
    private final String currency;
    /** Image file name (below /images/) to its colour, for every image URL the data names. */
    private final Map<String, String> imageColours = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    /** Product groups listed with no products (all withdrawn), though still found as before. */
    private final Set<String> withdrawn = new HashSet<>();
    private int nextOrderNumber = 100001;

    ShopStore(File dataDir) throws IOException {
        customers = read(dataDir, "customers.json").getAsJsonArray();
        catalog = read(dataDir, "catalog.json").getAsJsonObject();
        products = read(dataDir, "products.json").getAsJsonArray();
        discounts = read(dataDir, "discounts.json").getAsJsonArray();
        settings = read(dataDir, "settings.json").getAsJsonObject();
        legal = read(dataDir, "legal.json").getAsJsonObject();
        pageSize = catalog.get("pageSize").getAsInt();
        currency = catalog.get("currency").getAsString();
        for (JsonElement group : products) {
            for (JsonElement abs : group.getAsJsonObject().getAsJsonArray("product-abstracts")) {
                JsonObject productAbstract = abs.getAsJsonObject();
                String colour = "#" + string(productAbstract, "color_hex");
                JsonObject images = productAbstract.getAsJsonObject("images");
                for (String key : new String[]{"large", "small", "thumb"}) {
                    addImages(images.get(key), colour);
                }
                addImages(images.get("care_label"), DEFAULT_IMAGE_COLOUR);
            }
        }
        for (JsonElement tile : settings.getAsJsonArray("dashboard")) {
            JsonObject icon = tile.getAsJsonObject().getAsJsonObject("icon");
            String colour = icon == null ? DEFAULT_IMAGE_COLOUR : string(icon, "color");
            if (icon != null) {
                addImages(icon.get("url"), colour);
            }
            JsonObject media = tile.getAsJsonObject().getAsJsonObject("media");
            if (media != null) {
                addImages(media.get("url"), colour);
            }
        }
    }

    private static JsonElement read(File dataDir, String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        }
    }

    private void addImages(JsonElement urls, String colour) {
        if (urls == null || urls.isJsonNull()) {
            return;
        }
        if (urls.isJsonArray()) {
            for (JsonElement url : urls.getAsJsonArray()) {
                addImages(url, colour);
            }
        } else if (urls.getAsString().startsWith(IMAGE_BASE)) {
            imageColours.putIfAbsent(urls.getAsString().substring(IMAGE_BASE.length()),
                    colour == null ? DEFAULT_IMAGE_COLOUR : colour);
        }
    }

    /** The colour of an image the data names, or null for a name the data does not know. */
    synchronized String imageColour(String name) {
        return imageColours.get(name);
    }

    // ---------------------------------------------------------------- customer-search

    synchronized JsonObject customerSearch(Map<String, String> query) {
        String q = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement element : customers) {
            JsonObject customer = element.getAsJsonObject();
            JsonObject address = customer.getAsJsonObject("defaultAddress");
            String haystack = String.join("\n", string(customer, "company"), string(customer, "contactPerson"),
                    string(customer, "customerReference"), string(customer, "id"),
                    address == null ? "" : string(address, "city")).toLowerCase(Locale.ROOT);
            if (haystack.contains(q)) {
                found.add(without(customer, "assortment"));
            }
        }
        JsonObject attributes = new JsonObject();
        attributes.addProperty("currency", currency);
        attributes.add("customers", found);
        return root("customer-search", attributes);
    }

    // ---------------------------------------------------------------- category-tree

    synchronized JsonObject categoryTree(Map<String, String> query) {
        List<JsonObject> assortment = assortment(customer(query.get("c")));
        JsonObject attributes = new JsonObject();
        attributes.add("categories", categoryCounts(assortment));
        JsonArray lines = new JsonArray();
        for (JsonElement element : catalog.getAsJsonArray("productLines")) {
            JsonObject line = element.getAsJsonObject();
            int count = 0;
            for (JsonObject group : assortment) {
                if (string(group, "product_line_number").equals(string(line, "number"))) {
                    count++;
                }
            }
            if (count > 0) {
                JsonObject out = new JsonObject();
                out.add("id", line.get("id"));
                out.add("description", line.get("description"));
                out.addProperty("count", count);
                lines.add(out);
            }
        }
        attributes.add("productLines", lines);
        return root("category-tree", attributes);
    }

    private JsonArray categoryCounts(List<JsonObject> groups) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : catalog.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            int count = 0;
            for (JsonObject group : groups) {
                if (group.get("category_id").getAsInt() == category.get("id").getAsInt()) {
                    count++;
                }
            }
            if (count > 0) {
                JsonObject out = category.deepCopy();
                out.addProperty("count", count);
                categories.add(out);
            }
        }
        return categories;
    }

    // ---------------------------------------------------------------- catalog-search

    synchronized JsonObject catalogSearch(Map<String, String> query) {
        JsonObject customer = customer(query.get("c"));
        String q = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        Integer categoryId = intParameter(query, "f[cat]");
        Integer productLineId = intParameter(query, "f[pl]");
        Integer page = intParameter(query, "page");
        if (page == null) {
            page = 1;
        } else if (page < 1) {
            throw new Refusal(400, "page must be 1 or more");
        }
        String result = query.getOrDefault("result", "full");
        if (!result.equals("full") && !result.equals("default")) {
            throw new Refusal(400, "result must be full or default");
        }
        String productLineNumber = null;
        if (productLineId != null) {
            productLineNumber = productLineNumber(productLineId);
        }

        // Hits for q and the product line; the categories are counted before the category filter applies.
        List<JsonObject> inLine = new ArrayList<>();
        for (JsonObject group : assortment(customer)) {
            if ((productLineNumber == null || productLineNumber.equals(string(group, "product_line_number")))
                    && matches(group, q)) {
                inLine.add(group);
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject group : inLine) {
            if (categoryId == null || group.get("category_id").getAsInt() == categoryId) {
                hits.add(group);
            }
        }

        int maxPage = Math.max(1, (hits.size() + pageSize - 1) / pageSize);
        JsonArray pageProducts = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(hits.size(), page * pageSize); i++) {
            JsonObject group = without(hits.get(i), "category_id");
            if (withdrawn.contains(string(group, "id"))) {
                group.add("product-abstracts", new JsonArray());
            }
            if (result.equals("default")) {
                group.remove("details");
                group.remove("material");
                for (JsonElement productAbstract : group.getAsJsonArray("product-abstracts")) {
                    productAbstract.getAsJsonObject().remove("product_concretes");
                }
            }
            pageProducts.add(group);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("numFound", hits.size());
        pagination.addProperty("currentPage", page);
        pagination.addProperty("maxPage", maxPage);
        pagination.addProperty("currentItemsPerPage", pageSize);

        JsonObject attributes = new JsonObject();
        attributes.addProperty("currency", currency);
        attributes.add("paginationObject", pagination);
        attributes.add("categories", categoryCounts(inLine));
        attributes.add("discounts", discountsFor(customer, hits));
        attributes.add("products", pageProducts);
        return root("catalog-search", attributes);
    }

    private String productLineNumber(int productLineId) {
        for (JsonElement line : catalog.getAsJsonArray("productLines")) {
            if (line.getAsJsonObject().get("id").getAsInt() == productLineId) {
                return string(line.getAsJsonObject(), "number");
            }
        }
        // An unknown product line matches nothing.
        return "";
    }

    /** q (lower case) found in the name or article number, or equal to an EAN; an empty q matches everything. */
    private static boolean matches(JsonObject group, String q) {
        if (q.isEmpty() || string(group, "product_name").toLowerCase(Locale.ROOT).contains(q)
                || string(group, "product_group_number").toLowerCase(Locale.ROOT).contains(q)) {
            return true;
        }
        for (JsonElement productAbstract : group.getAsJsonArray("product-abstracts")) {
            for (JsonElement concrete : productAbstract.getAsJsonObject().getAsJsonArray("product_concretes")) {
                if (string(concrete.getAsJsonObject(), "ean").equals(q)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The customer's discounts: each covers the customer's product groups of its category (all their colours).
     * filtered counts the search hits it covers, collected the pieces of it in the customer's earlier orders.
     */
    private JsonArray discountsFor(JsonObject customer, List<JsonObject> hits) {
        JsonArray result = new JsonArray();
        for (JsonObject discount : customerDiscounts(customer)) {
            JsonObject out = without(discount, "customers");
            JsonObject groupColours = new JsonObject();
            JsonArray groupIds = new JsonArray();
            for (JsonObject group : discountGroups(customer, discount)) {
                JsonArray colours = new JsonArray();
                for (JsonElement productAbstract : group.getAsJsonArray("product-abstracts")) {
                    colours.add(productAbstract.getAsJsonObject().get("color_number"));
                }
                groupColours.add(string(group, "id"), colours);
                groupIds.add(string(group, "id"));
            }
            int filtered = 0;
            for (JsonObject group : hits) {
                if (groupColours.has(string(group, "id"))) {
                    filtered++;
                }
            }
            int collected = 0;
            for (JsonObject order : orders) {
                if (string(order, "customerReference").equals(string(customer, "customerReference"))) {
                    for (JsonElement item : order.getAsJsonArray("items")) {
                        if (groupColours.has(string(item.getAsJsonObject(), "productId"))) {
                            collected += item.getAsJsonObject().get("quantity").getAsInt();
                        }
                    }
                }
            }
            out.addProperty("filtered", filtered);
            out.addProperty("collected", collected);
            out.add("productGroupColors", groupColours);
            out.add("productGroups", groupIds);
            result.add(out);
        }
        return result;
    }

    private List<JsonObject> customerDiscounts(JsonObject customer) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : discounts) {
            JsonObject discount = element.getAsJsonObject();
            JsonArray forCustomers = discount.getAsJsonArray("customers");
            if (forCustomers == null || forCustomers.contains(customer.get("customerReference"))) {
                result.add(discount);
            }
        }
        return result;
    }

    private List<JsonObject> discountGroups(JsonObject customer, JsonObject discount) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject group : assortment(customer)) {
            if (group.get("category_id").getAsInt() == discount.get("idCategory").getAsInt()) {
                result.add(group);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- settings, legal-pages

    synchronized JsonObject settings(Map<String, String> query) {
        customer(query.get("c"));
        return root("settings", settings.deepCopy());
    }

    synchronized void setWithdrawn(List<String> groupIds) {
        withdrawn.clear();
        withdrawn.addAll(groupIds);
    }

    synchronized void setRetryInterval(long retryInterval) {
        settings.getAsJsonObject("config").addProperty("retryInterval", retryInterval);
    }

    /** The pages for l ("de_DE"), else for its language ("de"), else for the fallback language of the data. */
    synchronized JsonObject legalPages(Map<String, String> query, String acceptLanguage) {
        customer(query.get("c"));
        String language = query.getOrDefault("l", acceptLanguage == null ? "" : acceptLanguage);
        JsonObject languages = legal.getAsJsonObject("languages");
        JsonArray pages = languages.getAsJsonArray(language);
        if (pages == null) {
            pages = languages.getAsJsonArray(language.split("[_-]")[0].toLowerCase(Locale.ROOT));
        }
        if (pages == null) {
            pages = languages.getAsJsonArray(legal.get("fallback").getAsString());
        }
        JsonObject attributes = new JsonObject();
        attributes.add("pages", pages.deepCopy());
        return root("legal-pages", attributes);
    }

    // ---------------------------------------------------------------- surrogate-checkout

    synchronized JsonObject checkout(Map<String, String> query, JsonElement body) {
        JsonObject customer = customer(query.get("c"));
        String customerReference = string(customer, "customerReference");
        JsonObject attributes = object(object(body == null || !body.isJsonObject() ? null : body.getAsJsonObject(),
                "data"), "attributes");
        if (attributes == null) {
            throw new Refusal(400, "body must be { data: { attributes: { ... } } }");
        }
        if (!customerReference.equals(string(attributes, "customerReference"))) {
            throw new Refusal(400, "customerReference must be the customer of the c parameter");
        }
        JsonObject cart = object(attributes, "cart");
        JsonArray items = cart != null && cart.get("items") != null && cart.get("items").isJsonArray()
                ? cart.getAsJsonArray("items") : null;
        if (items == null || items.size() == 0) {
            throw new Refusal(400, "the cart has no items");
        }

        JsonObject signature = object(attributes, "signature");
        String signatory = null;
        if (signature != null) {
            checkSignature(signature);
            signatory = string(signature, "signatory");
        }

        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement element : items) {
            if (!element.isJsonObject()) {
                throw new Refusal(400, "a cart item is not an object");
            }
            lines.add(orderLine(customer, element.getAsJsonObject()));
        }

        // Discounts: the pieces ordered per discount pick its tier, whose percentage applies to those lines.
        for (JsonObject discount : customerDiscounts(customer)) {
            List<String> groupIds = new ArrayList<>();
            for (JsonObject group : discountGroups(customer, discount)) {
                groupIds.add(string(group, "id"));
            }
            int pieces = 0;
            for (JsonObject line : lines) {
                if (groupIds.contains(string(line, "productId"))) {
                    pieces += line.get("quantity").getAsInt();
                }
            }
            Integer percentage = null;
            for (JsonElement element : discount.getAsJsonArray("discountTiers")) {
                JsonObject tier = element.getAsJsonObject();
                int from = tier.get("quantityFrom").getAsInt();
                int to = tier.get("quantityTo").getAsInt();
                if (from <= pieces && (to == 0 || pieces <= to)) {
                    percentage = tier.get("discountPercentage").getAsInt();
                    break;
                }
            }
            if (percentage != null) {
                for (JsonObject line : lines) {
                    if (groupIds.contains(string(line, "productId"))) {
                        long amount = line.get("lineTotal").getAsLong();
                        line.addProperty("discountPercentage", percentage);
                        line.addProperty("discountAmount", Math.round(amount * percentage / 100.0));
                    }
                }
            }
        }

        long subtotal = 0;
        long discountTotal = 0;
        int pieces = 0;
        JsonArray orderItems = new JsonArray();
        for (JsonObject line : lines) {
            subtotal += line.get("lineTotal").getAsLong();
            discountTotal += line.get("discountAmount").getAsLong();
            pieces += line.get("quantity").getAsInt();
            orderItems.add(line);
        }

        String orderReference = "DE-" + nextOrderNumber++;
        JsonObject order = new JsonObject();
        order.addProperty("orderReference", orderReference);
        order.addProperty("customerReference", customerReference);
        order.add("customOrderNumber", attributes.get("customOrderNumber"));
        order.add("clientId", attributes.get("clientId"));
        order.add("clientVersion", attributes.get("clientVersion"));
        order.addProperty("signed", signature != null);
        order.addProperty("signatory", signatory);
        order.addProperty("currency", currency);
        order.add("items", orderItems);
        order.addProperty("pieces", pieces);
        order.addProperty("subtotal", subtotal);
        order.addProperty("discount", discountTotal);
        order.addProperty("total", subtotal - discountTotal);
        orders.add(order);

        JsonObject checkoutResponse = new JsonObject();
        checkoutResponse.addProperty("orderReference", orderReference);
        JsonObject responseAttributes = new JsonObject();
        responseAttributes.add("checkoutResponse", checkoutResponse);
        JsonObject data = new JsonObject();
        data.addProperty("type", "surrogate-checkout");
        data.add("attributes", responseAttributes);
        JsonObject response = new JsonObject();
        response.add("data", data);
        return response;
    }

    /** The image must be Base64 and the checksum the SHA-256 of its bytes as the app writes it (decoded as UTF-8). */
    private static void checkSignature(JsonObject signature) {
        String encodedImage = string(signature, "encodedImage");
        String checksum = string(signature, "checksum");
        if (encodedImage.isEmpty() || checksum.isEmpty()) {
            throw new Refusal(400, "the signature needs encodedImage and checksum");
        }
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(encodedImage);
        } catch (IllegalArgumentException e) {
            throw new Refusal(400, "the signature image is not Base64");
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(image);
            if (image.length == 0 || !new String(digest, StandardCharsets.UTF_8).equals(checksum)) {
                throw new Refusal(400, "the signature checksum does not match the image");
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject orderLine(JsonObject customer, JsonObject item) {
        String productId = string(item, "productId");
        String abstractId = string(item, "abstractId");
        String concreteId = string(item, "concreteId");
        JsonElement quantityElement = item.get("quantity");
        int quantity;
        try {
            quantity = quantityElement == null ? 0 : quantityElement.getAsInt();
        } catch (RuntimeException e) {
            quantity = 0;
        }
        if (quantity <= 0) {
            throw new Refusal(400, "quantity of " + concreteId + " must be more than 0");
        }
        JsonObject concrete = null;
        for (JsonObject group : assortment(customer)) {
            if (string(group, "id").equals(productId)) {
                for (JsonElement productAbstract : group.getAsJsonArray("product-abstracts")) {
                    if (string(productAbstract.getAsJsonObject(), "id").equals(abstractId)) {
                        for (JsonElement element : productAbstract.getAsJsonObject().getAsJsonArray("product_concretes")) {
                            if (string(element.getAsJsonObject(), "id").equals(concreteId)) {
                                concrete = element.getAsJsonObject();
                            }
                        }
                    }
                }
            }
        }
        if (concrete == null) {
            throw new Refusal(400, "unknown item " + productId + " / " + abstractId + " / " + concreteId);
        }
        // The unit price as the app counts it: red price, else black price, else original price (cents).
        JsonObject prices = concrete.getAsJsonObject("prices");
        String price = string(prices, "red_price");
        if (price.isEmpty()) {
            price = string(prices, "black_price");
        }
        if (price.isEmpty()) {
            price = string(prices, "original_price");
        }
        long unitPrice = Math.round(Double.parseDouble(price));
        JsonObject line = new JsonObject();
        line.addProperty("productId", productId);
        line.addProperty("abstractId", abstractId);
        line.addProperty("concreteId", concreteId);
        line.add("concreteSku", concrete.get("concrete_sku"));
        line.add("ean", concrete.get("ean"));
        line.addProperty("quantity", quantity);
        line.addProperty("unitPrice", unitPrice);
        line.addProperty("lineTotal", unitPrice * quantity);
        line.addProperty("discountPercentage", 0);
        line.addProperty("discountAmount", 0);
        return line;
    }

    synchronized List<JsonObject> orders() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject order : orders) {
            copies.add(order.deepCopy());
        }
        return copies;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject customer(String customerReference) {
        if (customerReference == null || customerReference.isEmpty()) {
            throw new Refusal(400, "the c parameter (customer reference) is missing");
        }
        for (JsonElement customer : customers) {
            if (customerReference.equals(string(customer.getAsJsonObject(), "customerReference"))) {
                return customer.getAsJsonObject();
            }
        }
        throw new Refusal(404, "unknown customer " + customerReference);
    }

    /** The product groups of the customer's product lines, in data order. */
    private List<JsonObject> assortment(JsonObject customer) {
        List<String> lineNumbers = new ArrayList<>();
        for (JsonElement id : customer.getAsJsonArray("assortment")) {
            lineNumbers.add(productLineNumber(id.getAsInt()));
        }
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement group : products) {
            if (lineNumbers.contains(string(group.getAsJsonObject(), "product_line_number"))) {
                groups.add(group.getAsJsonObject());
            }
        }
        return groups;
    }

    private static JsonObject root(String type, JsonObject attributes) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.add("attributes", attributes);
        JsonArray list = new JsonArray();
        list.add(data);
        JsonObject root = new JsonObject();
        root.add("data", list);
        return root;
    }

    private static JsonObject without(JsonObject object, String stubOnlyKey) {
        JsonObject copy = object.deepCopy();
        copy.remove(stubOnlyKey);
        return copy;
    }

    private static JsonObject object(JsonObject parent, String key) {
        JsonElement element = parent == null ? null : parent.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /** The string value, or "" when absent, null or not a plain value. */
    static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }

    private static Integer intParameter(Map<String, String> query, String key) {
        String value = query.get(key);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, key + " must be a number");
        }
    }
}
