// Stand-in for the store's in-app billing (no store can be reached here): what the store holds
// for this app, which is nothing owned.
package app.QuizMaster.billing;

/**
 * An empty body, whereas the real Inventory holds SKU details and purchases.
 */
public class Inventory {
}
