package app.microapp

import app.navigation.result.ResultNavigator

/**
 * Wraps this navigator so that callers use their own input and output types.
 */
fun <Input, Output, MappedInput, MappedOutput> ResultNavigator<Input, Output>.withMappings(
    inputMapping: (MappedInput) -> Input,
    outputMapping: (Output) -> MappedOutput,
): ResultNavigator<MappedInput, MappedOutput> = object : ResultNavigator<MappedInput, MappedOutput> {
    // Each call maps the input once before delegating and maps the output once per delivered
    // result; the callback is invoked only when the wrapped navigator delivers one.
    override fun navigate(input: MappedInput, callback: (MappedOutput) -> Unit) {
        this@withMappings.navigate(input = inputMapping(input)) { output ->
            callback.invoke(outputMapping(output))
        }
    }
}
