package com.dorrarex.SDK;

// Handed to DorrarexService by a bound client. It has no methods yet.
interface AdEventCallback {
}
