/*
 * Adapts a zero-argument provider into a one-argument function. invoke rejects a null argument,
 * then ignores the argument and returns whatever the wrapped provider yields on that call.
 */
package unnamed;

public final class ProviderAdapter extends LambdaBase<Object> implements OneArgFunction<Object, Object> {
    public final NoArgFunction<Object> $textDecorationProvider;

    public ProviderAdapter(ValueProvider provider) {
        super(1);
        this.$textDecorationProvider = (NoArgFunction<Object>) (NoArgFunction) provider;
    }

    @Override
    public final Object invoke(Object obj) {
        KtIntrinsics.checkNotNullParameter(obj, "");
        return this.$textDecorationProvider.invoke();
    }
}
