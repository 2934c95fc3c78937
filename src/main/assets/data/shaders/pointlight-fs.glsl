#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D u_texture;
uniform float u_lightIntensity;
uniform vec4 u_lightColor;

varying vec2 v_texCoord;
varying vec3 v_toLight;
varying vec3 v_normal;

void main()
{
    float dist2 = dot(v_toLight, v_toLight);
    float attenuation = min(1.0, 1.0 / (dist2 * (0.01 + u_lightIntensity)));
    float facing = max(dot(normalize(v_normal), normalize(v_toLight)), 0.0);
    float light = attenuation * (0.75 + 0.25 * facing);
    vec4 texel = texture2D(u_texture, v_texCoord);
    gl_FragColor = vec4(texel.rgb * u_lightColor.rgb * light, texel.a);
}
